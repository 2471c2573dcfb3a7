/**
 * A SecurityManager subclass that adds nothing and keeps every inherited check.
 */
public class ControlClassSecurityManager extends SecurityManager{
}
