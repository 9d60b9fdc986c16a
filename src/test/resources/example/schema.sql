create table account (id varchar(20) primary key, balance decimal(12,2) not null);
insert into account values ('alice', 100.00);
insert into account values ('bob', 20.00);
