package org.eclipse.a.b;

/**
 * Stand-in: a metamodel type that the vendored interface org.eclipse.d.aa names. The real type
 * can't be had under this name; nothing in the project uses it.
 */
public interface f_2 {
}
