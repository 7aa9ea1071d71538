-- The tables and columns that the project's SQL reads, and the audit table the auditor writes.
CREATE TABLE IF NOT EXISTS jf_u_users (
  jfId BIGINT PRIMARY KEY,
  userid VARCHAR(64),
  fullName VARCHAR(128),
  email VARCHAR(128),
  mailbox VARCHAR(128),
  mobile VARCHAR(32),
  accountstat INT DEFAULT 0,
  password VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS jf_p_profile (jfid BIGINT PRIMARY KEY, complete VARCHAR(8));
CREATE TABLE IF NOT EXISTS jf_hr_bu_members (jfid BIGINT, buid BIGINT, role VARCHAR(16), status INT);
CREATE TABLE IF NOT EXISTS jf_p_bizunit (
  buid BIGINT PRIMARY KEY,
  bu_name VARCHAR(128),
  butype INT,
  order_permisflag INT,
  share_contact INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS jf_p_bu_officer (buid BIGINT, jfid BIGINT, status INT);
CREATE TABLE IF NOT EXISTS jf_pm_project (projectid BIGINT PRIMARY KEY, projectstatus INT);
CREATE TABLE IF NOT EXISTS jf_pm_project_share (projectid BIGINT, jfid BIGINT, share_status INT);
CREATE TABLE IF NOT EXISTS jf_t_sys_parameters (pkey VARCHAR(64) PRIMARY KEY, pvalue VARCHAR(255));
CREATE TABLE IF NOT EXISTS jf_t_audit (
  actId INT AUTO_INCREMENT PRIMARY KEY,
  actor VARCHAR(128),
  userid VARCHAR(64),
  personuuid VARCHAR(64),
  actObj VARCHAR(128),
  actResult INT,
  actAction VARCHAR(128),
  actTime DECIMAL(20),
  actMessage VARCHAR(1024),
  actIp VARCHAR(64)
);
INSERT IGNORE INTO jf_t_sys_parameters (pkey, pvalue) VALUES
  ('accessKeyId', 'local-oss-id'),
  ('accessKeySecret', 'local-oss-secret'),
  ('bucketName.attachments', 'jf-attachments'),
  ('endpoint', 'http://localhost:8080/oss');
