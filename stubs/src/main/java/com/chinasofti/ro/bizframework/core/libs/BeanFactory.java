/* Stand-in for outside code: the framework's bean lookup, over the Spring XML context applicationContext.xml on the classpath. */
package com.chinasofti.ro.bizframework.core.libs;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactory {

	private static ApplicationContext context;

	public static synchronized Object getBean(String name) {
		if (context == null)
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		return context.getBean(name);
	}
}
