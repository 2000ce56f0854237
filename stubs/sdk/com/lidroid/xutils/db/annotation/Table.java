/* Stand-in for xUtils' com.lidroid.xutils.db.annotation.Table: names the table DbUtils keeps a bean class in. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/**
	 * Here name must be given and there is no execAfterTableCreated; xUtils' Table gives name a
	 * default and also has execAfterTableCreated.
	 */
	String name();
}
