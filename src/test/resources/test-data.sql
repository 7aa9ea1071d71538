DELETE FROM jf_u_users WHERE jfId BETWEEN 9000 AND 9099;
INSERT INTO jf_u_users (jfId, userid, fullName, email, mailbox, mobile, accountstat, password) VALUES
  (9001, 'wang', '王五', 'wang@example.com', 'wang@mail.example', '13900000001', 0, 'pw1'),
  (9002, 'zhao', '赵六', 'zhao@example.com', 'zhao@mail.example', '13900000002', 0, 'pw2'),
  (9003, 'gone', '停用', 'gone@example.com', 'gone@mail.example', '13900000003', 1, 'pw3');
DELETE FROM jf_p_profile WHERE jfid BETWEEN 9000 AND 9099;
INSERT INTO jf_p_profile (jfid, complete) VALUES (9001, '90'), (9002, '89');
DELETE FROM jf_p_bizunit WHERE buid BETWEEN 8000 AND 8099;
INSERT INTO jf_p_bizunit (buid, bu_name, butype, order_permisflag, share_contact) VALUES
  (8001, '一号企业', 1, 0, 1), (8002, '小组', 2, 1, 0);
DELETE FROM jf_hr_bu_members WHERE jfid BETWEEN 9000 AND 9099;
INSERT INTO jf_hr_bu_members (jfid, buid, role, status) VALUES
  (9001, 8001, 'owner', 1), (9002, 8001, 'pm', 1), (9002, 8002, 'bum', 0);
DELETE FROM jf_p_bu_officer WHERE jfid BETWEEN 9000 AND 9099;
INSERT INTO jf_p_bu_officer (buid, jfid, status) VALUES (8001, 9001, 0), (8001, 9002, 0);
DELETE FROM jf_pm_project WHERE projectid BETWEEN 7000 AND 7099;
INSERT INTO jf_pm_project (projectid, projectstatus) VALUES (7001, 1), (7002, 0);
DELETE FROM jf_pm_project_share WHERE projectid BETWEEN 7000 AND 7099;
INSERT INTO jf_pm_project_share (projectid, jfid, share_status) VALUES (7001, 9001, 1), (7002, 9002, 1);
