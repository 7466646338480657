package task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds one outcome: a result, an error or cancellation. The first completion wins, and later
 * trySet calls return false. All state is guarded by lock.
 */
public class Task {

  public static final ExecutorService executorService = ExecutorProvider.executorService();

  private static final Executor immediateExecutor = ExecutorProvider.immediateExecutor();

  public static final Executor mainExecutor = TaskExecutors.mainExecutor();

  /**
   * Shared, already completed instances that forResult returns for null and Boolean values, so
   * those calls allocate nothing.
   */
  static private Task nullTask = new Task(null);
  static private Task trueTask = new Task(Boolean.TRUE);
  static private Task falseTask = new Task(Boolean.FALSE);
  /**
   * The boolean constructor with true cancels. Task(Boolean.TRUE) above picks the Object
   * constructor, so trueTask completes with a result and is not cancelled.
   */
  static private Task cancelledTask = new Task(true);

  private final Object lock = new Object();
  private boolean completed;
  private boolean cancelled;
  private Object result;
  private Exception error;
  private boolean errorHandled;
  private UnobservedExceptionHandler callbackHolder;

  private List continuations = new ArrayList();

  /**
   * Creates a new unresolved Task.
   */
  /* package */ Task() {
  }

  /**
   * Creates a completed task with the given value.
   */
  private Task(Object result) {
    trySetResult(result);
  }

  /**
   * Creates a cancelled task, or a task completed with a null result.
   */
  private Task(boolean cancelled) {
    if (cancelled) {
      trySetCancelled();
    } else {
      trySetResult(null);
    }
  }

  public static Task callAsync(final Callable callable, Executor executor) {
    return callAsyncCancellable(callable, executor, null);
  }

  /**
   * Invokes the callable on the given executor, returning a Task to represent the operation.
   *
   * @param callable  called on the executor
   * @param executor  runs the callable
   * @param cancellationToken not used
   * @return Task representing the result of the callable
   */
  public static Task callAsyncCancellable(final Callable callable,
                                          Executor executor,
                                          final CancellationToken cancellationToken) {
    // If the executor rejects the runnable, the task fails with a TaskExecutionException wrapping
    // the rejection. The exception is not thrown to the caller.
    final TaskCompletionSource tcs = new TaskCompletionSource();
    try {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            tcs.setResult(callable.call());
          } catch (CancellationException e) {
            tcs.setCancelled();
          } catch (Exception e) {
            tcs.setError(e);
          }
        }
      });
    } catch (Exception e) {
      tcs.setError(new TaskExecutionException(e));
    }
    return tcs.getTask();
  }

  private static void runContinuation(final TaskCompletionSource tcs,
                                      final Continuation continuation,
                                      final Task task,
                                      Executor executor,
                                      final CancellationToken ct) {
    try {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            Object result = continuation.then(task);
            tcs.setResult(result);
          } catch (CancellationException e) {
            tcs.setCancelled();
          } catch (Exception e) {
            tcs.setError(e);
          }
        }
      });
    } catch (Exception e) {
      tcs.setError(new TaskExecutionException(e));
    }
  }

  /**
   * Creates a completed task with the given error.
   */
  public static Task forException(Exception exception) {
    TaskCompletionSource tcs = new TaskCompletionSource();
    tcs.setError(exception);
    return tcs.getTask();
  }

  /**
   * Creates a completed task with the given value.
   */
  public static Task forResult(Object value) {
    // Only null and Boolean values reuse shared tasks. Any other value gets a new completed task.
    if (value == null) {
      return nullTask;
    } else if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue() ? trueTask : falseTask;
    } else {
      TaskCompletionSource tcs = new TaskCompletionSource();
      tcs.setResult(value);
      return tcs.getTask();
    }
  }

  /**
   * Always returns null; no handler for unobserved errors is set.
   */
  public static ErrorCallback getUnobservedHandler() {
    return null;
  }

  /**
   * Runs each continuation on the completing thread while holding lock. An exception from a
   * continuation escapes the trySet call, and the remaining continuations are skipped. The list is
   * nulled afterwards; continueWithExecutor only adds to it while not completed.
   */
  private void runContinuations() {
    synchronized (lock) {
      for (Continuation continuation : (List<Continuation>) continuations) {
        try {
          continuation.then(this);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      continuations = null;
    }
  }

  /**
   * Runs the continuation on the immediate executor once this task is complete.
   *
   * @param continuation Details of what to execute after this task is complete.
   * @return Task A new task that that completes after the continuation has finished running.
   */
  public Task continueWith(Continuation continuation) {
    return continueWithExecutor(continuation, immediateExecutor, null);
  }

  public Task continueWithExecutor(final Continuation continuation,
                                   final Executor executor,
                                   final CancellationToken cancellationToken) {
    // The completion check and the registration share the lock with the trySet methods. A
    // continuation is therefore either queued before completion or run directly below, and never
    // runs twice.
    boolean completed;
    final TaskCompletionSource tcs = new TaskCompletionSource();
    synchronized (lock) {
      completed = isCompleted();
      if (!completed) {
        continuations.add(new Continuation() {
          @Override
          public Void then(Task task) {
            runContinuation(tcs, continuation, task, executor, null);
            return null;
          }
        });
      }
    }
    // The direct path runs outside the lock, so an immediate executor does not run user code while
    // holding it.
    if (completed) {
      runContinuation(tcs, continuation, this, executor, cancellationToken);
    }
    return tcs.getTask();
  }

  /**
   * Returns the error that caused this task to fail, or null if the task has not completed or did
   * not fail.
   *
   * @see #getResult()
   */
  public Exception getError() {
    synchronized (lock) {
      // Reading a non-null error marks it handled. trySetError checks this flag after its
      // continuations have run.
      if (error != null) {
        errorHandled = true;
      }
      return error;
    }
  }

  /**
   * Gets the result of this task. Returns null if the task has not completed, was cancelled, or
   * has failed.
   *
   * @see #getError()
   */
  public Object getResult() {
    synchronized (lock) {
      return result;
    }
  }

  /**
   * Returns true if this task was cancelled.
   */
  public boolean isCancelled() {
    synchronized (lock) {
      return cancelled;
    }
  }

  /**
   * Returns true if this task has completed.
   */
  public boolean isCompleted() {
    synchronized (lock) {
      return completed;
    }
  }

  /**
   * Returns true if this task completed because it threw an exception.
   */
  public boolean isFaulted() {
    // This goes through getError, so it also marks the error as handled. The lock is reentrant.
    synchronized (lock) {
      return getError() != null;
    }
  }

  boolean trySetCancelled() {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      cancelled = true;
      // Wakes any thread waiting on lock. Continuations run before this method returns.
      lock.notifyAll();
      runContinuations();
      return true;
    }
  }

  boolean trySetError(Exception error) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.error = error;
      errorHandled = false;
      lock.notifyAll();
      runContinuations();
      if (!errorHandled) {
        getUnobservedHandler();
      }
      return true;
    }
  }

  boolean trySetResult(Object result) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.result = result;
      lock.notifyAll();
      runContinuations();
      return true;
    }
  }

  public interface ErrorCallback {
  }
}
