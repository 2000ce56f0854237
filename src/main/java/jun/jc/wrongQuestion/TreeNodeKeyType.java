/*
 * Field marker kept at runtime, so reflection can find which field holds a node's key type.
 */
package jun.jc.wrongQuestion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeKeyType {
}
