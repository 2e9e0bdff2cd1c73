package org.eclipse.a.b;

/**
 * Stand-in for EMF's EReference (org.eclipse.emf.ecore.EReference), under the name that the vendored
 * interface org.eclipse.d.aa gives it. Nothing in the project uses it.
 */
public interface p {
}
