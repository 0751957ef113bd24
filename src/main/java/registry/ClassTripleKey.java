package registry;

/**
 * A key of three classes (data, resource, transcode), equal when all three are the same.
 */
public final class ClassTripleKey {
    public final Class<?> first;
    public final Class<?> second;
    public final Class<?> third;

    public ClassTripleKey(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClassTripleKey)) {
            return false;
        }
        ClassTripleKey other = (ClassTripleKey) o;
        // Classes are compared by identity, so the same class loaded by two class loaders gives
        // two different keys.
        return first == other.first && second == other.second && third == other.third;
    }

    @Override
    public int hashCode() {
        // A null member hashes as 0, so keys with null parts are allowed and still agree with
        // equals.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{first=" + first + ", second=" + second + '}';
    }
}
