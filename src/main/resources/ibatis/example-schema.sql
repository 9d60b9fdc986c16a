create table EXAMPLE_ITEM (
  ID integer not null primary key,
  NAME varchar(50),
  KIND varchar(10),
  TAGS varchar(200),
  PROFILE varchar(400),
  CREATED_BY varchar(30),
  CREATED_DATE timestamp,
  UPDATED_BY varchar(30),
  UPDATED_DATE timestamp,
  REQUEST_ID varchar(40)
);

create table EXAMPLE_CODE (
  CODE_ID varchar(10) not null primary key,
  CODE_NAME varchar(50)
);

insert into EXAMPLE_CODE (CODE_ID, CODE_NAME) values ('A', 'Active');
insert into EXAMPLE_CODE (CODE_ID, CODE_NAME) values ('C', 'Closed');
