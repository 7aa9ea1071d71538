/* Stand-in for outside code: the framework's audit factory; the auditor is the "auditor" bean. */
package com.chinasofti.ro.bizframework.modules.audit;

import com.chinasofti.ro.bizframework.core.libs.BeanFactory;

public class AuditFactory {

	public static Auditor getAuditor() {
		return (Auditor) BeanFactory.getBean("auditor");
	}
}
