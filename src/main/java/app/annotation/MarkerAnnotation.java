package app.annotation;

/**
 * 标记注解：不带成员，只标出被注解的类型
 */
public @interface MarkerAnnotation {
}
