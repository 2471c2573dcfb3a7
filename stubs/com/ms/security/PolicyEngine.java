/*
 * Stand-in for the Microsoft VM's security API (com.ms.security), which no JVM here has:
 * only the member that CallMagicCommandClass calls. Here the JVM's own security manager
 * decides, so asserting a permission does nothing more.
 */
package com.ms.security;

public class PolicyEngine {

	public static void assertPermission(PermissionID permission) {
	}
}
