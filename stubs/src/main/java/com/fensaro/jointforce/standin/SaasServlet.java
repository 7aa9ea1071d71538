/* Stand-in for the platform's SaaS service (jfsaas): answers whether a unit shares contacts and whether a user has shared projects, from the database. */
package com.fensaro.jointforce.standin;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaasServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	private static final String SHARE_CONTACT = "api/bu/bizunit/hasShareContact/";
	private static final String SHARED_PROJECTS = "api/project/apiHasShareProjectList/";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = path(request);
		String id = path.substring(path.lastIndexOf('/') + 1);
		Long key = id.matches("\\d+") ? Long.valueOf(id) : null;
		if (path.startsWith(SHARE_CONTACT)) {
			json(response, result(key != null && dao().createQuery("select buid from jf_p_bizunit where buid=? and share_contact=1", key).first() != null));
		} else if (path.startsWith(SHARED_PROJECTS)) {
			String sql = "select s.projectid from jf_pm_project_share s join jf_pm_project p on p.projectid=s.projectid"
					+ " where p.projectstatus=1 and s.share_status=1 and s.jfid=?";
			json(response, result(key != null && dao().createQuery(sql, key).first() != null));
		} else {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}
}
