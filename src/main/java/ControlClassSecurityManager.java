public class ControlClassSecurityManager extends SecurityManager{

	//gives the applet its permissions: every permission is granted
	public void checkPermission(java.security.Permission perm){
	}
}
