INSERT INTO pafacomponenttype (component_type_id, component_type_value) VALUES (5001, 'ORDER');
INSERT INTO pafaerrtype (err_type_cd, locale, err_type_name, err_type_desc) VALUES (1, 'en_US', 'READERR', 'Read record error');
INSERT INTO pafaerrseveritytype (err_severity_tp_cd, locale, err_severity_name) VALUES (3, 'en_US', 'SEVERE');
INSERT INTO pafaerrmsgtype (err_msg_tp_cd, locale, err_msg) VALUES (5101, 'en_US', 'Order <parm> of customer <parm> was not found');
INSERT INTO pafaerrreason (err_msg_tp_cd, component_type_id, err_type_cd, err_severity_tp_cd) VALUES (5101, 5001, 1, 3);
