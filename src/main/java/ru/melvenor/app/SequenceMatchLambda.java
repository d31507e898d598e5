package ru.melvenor.app;

public final class SequenceMatchLambda extends BaseLambda implements UnaryFunction {
    public final CharSequence sequence;

    public SequenceMatchLambda(CharSequence charSequence) {
        super(1);
        sequence = charSequence;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null range fails the parameter check; otherwise the matching slice of the held
        // sequence is returned.
        TextRange range = (TextRange) obj;
        Checks.checkParameterNotNull(range, "it");
        return CharSequences.slice(sequence, range);
    }
}
