/*
 * A concrete ConstantState that adds nothing; the copy constructor passes the given state to
 * super.
 */
package vectorpath;

public final class VectorDrawableState extends ConstantState {
    public VectorDrawableState() {
    }

    public VectorDrawableState(ConstantState that) {
        super(that);
    }
}
