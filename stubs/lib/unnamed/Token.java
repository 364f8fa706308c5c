// Stand-in for kotlinx.coroutines internal Symbol, also naming Tink key statuses.
package unnamed;

/** A named marker object; also the key status names of a keyset listing. */
public final class Token {
    public static final Token ENABLED = new Token("ENABLED", 10);
    public static final Token DISABLED = new Token("DISABLED", 10);
    public static final Token DESTROYED = new Token("DESTROYED", 10);
    public final String name;
    public final int kind;

    public Token(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return name;
    }
}
