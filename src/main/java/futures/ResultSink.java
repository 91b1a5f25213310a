package futures;

/** Receives the outcome of a task: its result or its failure. */
public interface ResultSink {
    void setResult(Object result);

    void setException(Exception e);
}
