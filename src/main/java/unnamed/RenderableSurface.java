/*
 * A marker interface that adds no members to SurfaceNode.
 */
package unnamed;

public interface RenderableSurface extends SurfaceNode {}
