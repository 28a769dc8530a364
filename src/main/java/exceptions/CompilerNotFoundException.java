package exceptions;

/** Thrown when no Java compiler is set, i.e. the JDK can't be found. */
public class CompilerNotFoundException extends Exception {
}
