-- The five error message tables read by DBErrorMessageManager.
CREATE TABLE IF NOT EXISTS pafacomponenttype (
  component_type_id BIGINT NOT NULL PRIMARY KEY,
  component_type_value VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS pafaerrtype (
  err_type_cd BIGINT NOT NULL,
  locale VARCHAR(10) NOT NULL,
  err_type_name VARCHAR(20) NOT NULL,
  err_type_desc VARCHAR(200),
  PRIMARY KEY (err_type_cd, locale)
);
CREATE TABLE IF NOT EXISTS pafaerrseveritytype (
  err_severity_tp_cd BIGINT NOT NULL,
  locale VARCHAR(10) NOT NULL,
  err_severity_name VARCHAR(100),
  PRIMARY KEY (err_severity_tp_cd, locale)
);
CREATE TABLE IF NOT EXISTS pafaerrmsgtype (
  err_msg_tp_cd BIGINT NOT NULL,
  locale VARCHAR(10) NOT NULL,
  err_msg VARCHAR(1000),
  PRIMARY KEY (err_msg_tp_cd, locale)
);
CREATE TABLE IF NOT EXISTS pafaerrreason (
  err_msg_tp_cd BIGINT NOT NULL,
  component_type_id BIGINT NOT NULL,
  err_type_cd BIGINT NOT NULL,
  err_severity_tp_cd BIGINT,
  PRIMARY KEY (err_msg_tp_cd, component_type_id)
);
