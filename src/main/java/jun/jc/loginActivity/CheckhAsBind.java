/*
 * Declares an empty public class with no fields or methods.
 */
package jun.jc.loginActivity;

public class CheckhAsBind  {
}
