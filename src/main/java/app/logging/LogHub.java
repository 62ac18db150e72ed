/*
 * Routes log calls from static entry points to a set of LogTree sinks, passing the same arguments
 * to each tree in the volatile activeTrees array. Each tree funnels its level methods into
 * prepareAndLog, which takes a per-thread tag, formats the message, appends any stack trace and
 * hands the result to the subclass's log. Nothing in this class writes trees or activeTrees after
 * they are initialised, so whatever plants trees must publish a new array there. Until it does,
 * every entry point loops over an empty array and does nothing.
 */
package app.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogHub {
  /**
   * Shared zero-length array, so an empty tree set needs no allocation and every forwarding loop
   * runs zero times.
   */
  public static final LogTree[] EMPTY_TREES = new LogTree[0];
  public static final List<LogTree> trees = new ArrayList<>();
  /**
   * Volatile, so a reader sees a fully published array; swapping in a new array affects only calls
   * that start afterwards.
   */
  public static volatile LogTree[] activeTrees = EMPTY_TREES;

  // Forwards each call to every active tree.
  public static final LogTree broadcaster = new LogTree() {
    @Override
    public void logDebug(String message, Object... args) {
      // Reads the volatile field once, so the loop walks one snapshot even if the array is
      // replaced while it runs.
      LogTree[] activeTrees = LogHub.activeTrees;
      for (LogTree tree : activeTrees) {
        tree.logDebug(message, args);
      }
    }

    @Override
    public void logError(String message, Object... args) {
      LogTree[] activeTrees = LogHub.activeTrees;
      for (LogTree tree : activeTrees) {
        tree.logError(message, args);
      }
    }

    @Override
    public void logThrowable(Throwable throwable) {
      LogTree[] activeTrees = LogHub.activeTrees;
      for (LogTree tree : activeTrees) {
        tree.logThrowable(throwable);
      }
    }

    @Override
    public void logThrowableWithMessage(Throwable throwable, String message, Object... args) {
      LogTree[] activeTrees = LogHub.activeTrees;
      for (LogTree tree : activeTrees) {
        tree.logThrowableWithMessage(throwable, message, args);
      }
    }

    @Override
    public void logInfo(String message, Object... args) {
      LogTree[] activeTrees = LogHub.activeTrees;
      for (LogTree tree : activeTrees) {
        tree.logInfo(message, args);
      }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
      // The static entry points never reach this, because every other method forwards to the trees
      // directly; a direct call fails with AssertionError.
      throw new AssertionError("Missing override for log method.");
    }
  };

  /** Static entry points that callers use; each forwards to the planted trees through broadcaster. */
  public static void d(String message, Object... args) {
    broadcaster.logDebug(message, args);
  }

  /**
   * Despite the name, this logs at ERROR priority, because logThrowable fixes the priority.
   */
  public static void d(Throwable throwable) {
    broadcaster.logThrowable(throwable);
  }

  public static void error(String message, Object... args) {
    broadcaster.logError(message, args);
  }

  public static void error(Throwable throwable) {
    broadcaster.logThrowable(throwable);
  }

  public static void warn(String message, Object... args) {
    // Unlike the other entry points, this calls the final prepareAndLog at Log.WARN, so any
    // override of a tree's level methods is not consulted.
    for (LogTree tree : activeTrees) {
      tree.prepareAndLog(Log.WARN, null, message, args);
    }
  }

  /**
   * report and log(Throwable) behave exactly like error(Throwable).
   */
  public static void report(Throwable throwable) {
    broadcaster.logThrowable(throwable);
  }

  public static void log(Throwable throwable) {
    broadcaster.logThrowable(throwable);
  }

  public static abstract class LogTree {
    /**
     * One-shot tag per thread: prepareAndLog reads and clears it, so a tag set on a thread applies
     * only to that thread's next call.
     */
    public final ThreadLocal<String> tag = new ThreadLocal<>();

    public abstract void log(int priority, String tag, String message, Throwable throwable);

    public void logDebug(String message, Object... args) {
      prepareAndLog(Log.DEBUG, null, message, args);
    }

    public void logError(String message, Object... args) {
      prepareAndLog(Log.ERROR, null, message, args);
    }

    public void logThrowable(Throwable throwable) {
      // Passes a null message, so prepareAndLog takes the branch where the stack trace alone
      // becomes the message.
      prepareAndLog(Log.ERROR, throwable, null);
    }

    public void logThrowableWithMessage(Throwable throwable, String message, Object... args) {
      prepareAndLog(Log.ERROR, throwable, message, args);
    }

    public final String stackTraceOf(Throwable throwable) {
      // 256 is only the starting buffer size; the writer grows as the trace requires.
      StringWriter sw = new StringWriter(256);
      PrintWriter pw = new PrintWriter(sw, false);
      throwable.printStackTrace(pw);
      pw.flush();
      return sw.toString();
    }

    public void logInfo(String message, Object... args) {
      prepareAndLog(Log.INFO, null, message, args);
    }

    public final void prepareAndLog(int priority, Throwable t, String message, Object... args) {
      // Consume the tag even when nothing gets logged.
      String tag = this.tag.get();
      if (tag != null) {
        this.tag.remove();
      }

      // A null or empty message with no throwable logs nothing; with a throwable, the stack trace
      // becomes the whole message.
      if ((message == null) || (message.length() == 0)) {
        if (t == null) {
          return;
        } else {
          message = stackTraceOf(t);
        }
      } else {
        // Formats only when args are given, so a message with a literal % and no args passes
        // through unchanged; ("%d sets", 3) becomes "3 sets".
        if (args != null && args.length > 0) {
          message = String.format(message, args);
        }

        if (t != null) {
          // The message and the trace are joined by one newline, and t is still passed on to log
          // as well.
          message = message + "\n" + stackTraceOf(t);
        }
      }


      log(priority, tag, message, t);
    }
  }

}
