/**
 * Thrown by the formula and matrix code when an expression or an operation is malformed.
 */
public class SyntaxErrorException extends RuntimeException {
    public SyntaxErrorException() {
        super();
    }

    public SyntaxErrorException(String message) {
        super(message);
    }
}
