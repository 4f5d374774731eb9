/*
 * Empty class whose only content is the MarkerAnnotation annotation.
 */
package app.core;

import app.annotation.MarkerAnnotation;

@MarkerAnnotation
public class AppFlag {

}
