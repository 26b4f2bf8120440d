package unnamed;

/**
 * The text a T9Input types into.
 */
public interface T9Host {
    public abstract String getText();

    public abstract int getInputMode();

    public abstract int getMaxLength();

    public abstract void appendChar(char ch);

    public abstract void replaceLastChar(char ch);
}
