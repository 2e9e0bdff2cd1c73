package org.eclipse.a.b;

/**
 * Stand-in for EMF's EAttribute (org.eclipse.emf.ecore.EAttribute), under the name that the vendored
 * interface org.eclipse.d.aa gives it. Nothing in the project uses it.
 */
public interface b_2 {
}
