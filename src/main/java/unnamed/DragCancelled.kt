/*
 * Singleton event ServiceHost sends when the system cancels a touch gesture.
 */
package unnamed

object DragCancelled
