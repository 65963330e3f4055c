/*
 * Immutable map key of a ScoreElement and a state; enum identity comparison suffices for equality,
 * and the hash is element hash times 31 plus state.
 */
package uds.util;

public final class ColorKey {
    public final ScoreElement element;
    public final int state;

    public ColorKey(ScoreElement element, int state) {
        this.element = element;
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorKey)) {
            return false;
        }
        ColorKey colorKey = (ColorKey) o;
        return this.element == colorKey.element && this.state == colorKey.state;
    }

    @Override
    public int hashCode() {
        return (this.element.hashCode() * 31) + this.state;
    }
}
