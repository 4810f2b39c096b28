/*
 * Field annotation kept at runtime so reflection can read it. It has three optional string
 * attributes, value, name and key, each empty by default.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FieldName {
    String value() default "";

    String name() default "";

    String key() default "";
}
