package app.icons;

/**
 * Abstract generic base class for {@link TypedEntity} types.
 */
public abstract class TypedEntityBase extends GenericBase<TypedEntity> {

	/**
	 * Final, so subclasses always report TypedEntity as their entity class.
	 */
	@Override
	public final Class<TypedEntity> getEntityClass() {
		return TypedEntity.class;
	}

}
