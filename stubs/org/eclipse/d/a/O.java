package org.eclipse.d.a;

import java.lang.reflect.Proxy;

import org.eclipse.d.aa;

/**
 * Stand-in for the factory of the vendored interface org.eclipse.d.aa. No metamodel is built: the
 * instance it answers returns null from every accessor.
 */
public final class O {

	private O() {
	}

	public static aa a_70() {
		return (aa) Proxy.newProxyInstance(aa.class.getClassLoader(), new Class<?>[] { aa.class },
				(proxy, method, args) -> null);
	}
}
