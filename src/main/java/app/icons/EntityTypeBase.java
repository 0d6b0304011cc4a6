package app.icons;

/**
 * Abstract generic base class for {@link Entity} types.
 */
public abstract class EntityTypeBase extends GenericBase<Entity> {

	/**
	 * Final, so subclasses always report Entity as their entity class.
	 */
	@Override
	public final Class<Entity> getEntityClass() {
		return Entity.class;
	}

}
