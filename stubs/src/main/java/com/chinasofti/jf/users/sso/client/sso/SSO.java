/* Stand-in for the sign-in service's client entry point. */
package com.chinasofti.jf.users.sso.client.sso;

import com.chinasofti.jf.users.sso.client.APIClient;

public class SSO {

	public static APIClient getAPIClient() {
		return new APIClient();
	}
}
