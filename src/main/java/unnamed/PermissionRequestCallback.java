package unnamed;

/**
 * Declares one method that receives an int request code to validate.
 */
public interface PermissionRequestCallback {
   void validateRequestPermissionsRequestCode(int requestCode);
}
