/*
 * Lets a type report success through one boolean method.
 */
package unnamed;

public interface Succeedable { boolean isSuccess(); }
