/*
 * Two-object ordering callback; Hand implements it by delegating to Card.compare.
 */
package unnamed;

public interface CardComparator {
    public abstract int compare(Object a, Object b);
}
