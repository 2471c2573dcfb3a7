/*
 * Stand-in for the Microsoft VM's security API (com.ms.security), which no JVM here has:
 * only the member that CallMagicCommandClass calls.
 */
package com.ms.security;

public class PermissionID {

	public static final PermissionID SYSTEM = new PermissionID();
}
