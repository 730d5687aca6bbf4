/*
 * Multi-role helper whose behaviour depends on kind and on two untyped slots, primary and
 * secondary, which the constructor used fills in. The roles include reducing and collecting over
 * paths, building value bindings for a data view, and dropping finished tasks from a pending set.
 * It also drives an in-app review flow and persists an installation record as JSON in the app
 * files directory, guarded by a cross-process file lock. It writes frames to a socket stream and
 * supplies window-inset and context providers. Each method casts the slots to fixed types, so it
 * must be called on a helper built for that role, or it fails with ClassCastException.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.database.DataSnapshot;
import app.database.DatabaseReference;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import connection.Dispatcher;
import app.tasks.ActionTask;
import core.Path;
import core.QueryParams;
import core.Spec;
import fold.Lookup;
import fold.Reducer;
import inject.Provider;
import insets.Decorator;
import insets.Listener;
import local.InstallationStatus;
import local.PersistedInstallation;
import order.EntryOrder;
import order.Flags;
import platform.FirebaseApp;
import app.review.ReviewClient;
import review.ReviewResultData;
import review.ReviewResultReceiver;
import setup.Component;
import setup.Config;
import setup.ContextHolder;
import setup.PersistedBuilder;
import snapshot.Index;
import snapshot.IndexedNode;
import snapshot.KeyIndex;
import snapshot.Node;
import snapshot.NodeEntry;
import snapshot.NodeKey;
import socket.Job;
import socket.JobRunnable;
import socket.Stream;
import app.service.ServiceConnector;
import tree.Tree;
import view.Binding;
import view.Change;
import view.Entry;
import view.Source;

public final class TaskHelper implements Applier, OnApplyWindowInsetsListener, OnCompleteListener, Provider, Reducer {
   /**
    * Selects the branch in apply, collect and onComplete; the other methods ignore it and rely
    * only on what the slots hold.
    */
   public int kind;
   public Object primary;
   public Object secondary;

   public TaskHelper(Source source) {
      // Kind 12 keeps the view source and its query index; collectEntries reads them back as the
      // path for references and as the index it accepts besides the key index.
      this.kind = 12;
      this.primary = source;
      this.secondary = source.params.index;
   }

   public TaskHelper(QueryParams params) {
      this.kind = 13;
      this.primary = params.target;
      // Kind 13 stores the params target and a log tag built for the event raiser.
      this.secondary = params.getLogTag("EventRaiser");
   }

   /**
    * Note the argument order: secondary comes first and primary last, unlike the constructor
    * below, which takes primary, secondary, kind.
    */
   public TaskHelper(Object secondary, int kind, Object primary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   public TaskHelper(Object primary, Object secondary, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   public TaskHelper(Dispatcher dispatcher, Stream stream) {
      // Kind 8 keeps the stream in primary for writeString and the dispatcher in secondary for
      // runOnExecutor, and installs this helper as the stream's listener.
      this.kind = 8;
      this.secondary = dispatcher;
      this.primary = stream;
      stream.listener = this;
   }

   public TaskHelper(ReviewClient client) {
      this.kind = 6;
      // onComplete later passes this main-looper handler to the review result receiver.
      this.secondary = new Handler(Looper.getMainLooper());
      this.primary = client;
   }

   public TaskHelper(FirebaseApp app) {
      // Kind 18 leaves primary null; getInstallationFile fills it in lazily with the record file.
      this.kind = 18;
      this.secondary = app;
   }

   public TaskHelper(Dispatcher dispatcher, Stream stream, int unused) {
      // The int is ignored, and construction delegates to the two-argument constructor.
      this(dispatcher, stream);
   }

   public static void startActivitySafely(Activity activity, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
      // A null intent is ignored after the log call, so nothing is started.
      if (intent == null) {
         return;
      }

      activity.startActivity(intent);
   }

   public final void collect(Path path, Object value) {
	    // Kind 10 stores bare values in an ArrayList; every other kind stores an immutable (path,
	    // value) pair, so primary must be a List.
	    switch (this.kind) {
	        case 10:
	            ((ArrayList) this.primary).add(value);
	            break;
	        default:
	            ((List) this.primary).add(new AbstractMap.SimpleImmutableEntry(path, value));
	            break;
	    }
	}

   @Override
   public final Object apply(Path path, Object value, Object accumulator) {
	    switch (this.kind) {
	        // Counts paths that the Lookup in primary has no entry for: with accumulator 2 and a
	        // path the lookup returns null for, the result is 3; otherwise 2 is returned
	        // unchanged.
	        case 7:
	            Integer count = (Integer) accumulator;
	            if (((Lookup) this.primary).get(path) == null) {
	                count++;
	            }
	            return count;

	        // Forwards only entries whose value is false to the wrapped reducer, with null as the
	        // value; true entries leave the accumulator as it is.
	        case 9:
	            Boolean visited = (Boolean) value;
	            if (!visited) {
	                Reducer reducer = (Reducer) this.primary;
	                accumulator = reducer.apply(path, null, accumulator);
	            }
	            return accumulator;

	        case 10:
	        // Kind 10 and every other kind collect the pair and return null, so such a helper is
	        // used for its side effect, not its result.
	        default:
	            this.collect(path, value);
	            return null;
	    }
	}

   /**
    * Adds one Binding per matching entry and spec, in EntryOrder order with specs inner. Only
    * eventType 5 produces bindings.
    */
   public final void collectEntries(
      ArrayList bindings, int eventType, ArrayList entries, List specs, IndexedNode indexedNode
   ) {
      // Filtering by event type first keeps entries of other types out of the sort and the binding
      // loop.
      ArrayList matching = new ArrayList();
      Iterator entryIterator = entries.iterator();

      while (entryIterator.hasNext()) {
         Entry entry = (Entry)entryIterator.next();
         if (Flags.matches(entry.type, eventType)) {
            matching.add(entry);
         }
      }

      // Sorting before the nested loops fixes the order in which bindings are appended, whatever
      // order the entries arrived in.
      Collections.sort(matching, new EntryOrder(this, 3));
      Iterator matchingIterator = matching.iterator();

      while (matchingIterator.hasNext()) {
         Entry entry = (Entry)matchingIterator.next();
         Iterator specIterator = specs.iterator();

         while (specIterator.hasNext()) {
            Spec spec = (Spec)specIterator.next();
            boolean isValueEvent;
            if (eventType == 5) {
               isValueEvent = true;
            } else {
               isValueEvent = false;
            }

            // Throws NullPointerException on a null spec before any binding is built for it.
            spec.getClass();
            if (isValueEvent) {
               Entry resolved;
               // Entries whose type matches 5 or 1 are used as they are; any other entry is
               // rebuilt from its own type, node, key and previous key.
               if (!Flags.matches(entry.type, 5) && !Flags.matches(entry.type, 1)) {
                  int type = entry.type;
                  IndexedNode entryNode = entry.node;
                  Node childNode = entryNode.node;
                  Index expectedIndex = (Index)this.secondary;
                  Index keyIndex = KeyIndex.INSTANCE;
                  Index currentIndex = indexedNode.index;
                  boolean isKeyIndex = currentIndex.equals(keyIndex);
                  // The node must be ordered by the key index or by the index captured at
                  // construction; any other index throws before this entry's binding is added,
                  // though earlier bindings stay in the list.
                  if (!isKeyIndex && !currentIndex.equals(expectedIndex)) {
                     throw new IllegalArgumentException("Index not available in IndexedNode!");
                  }

                  indexedNode.ensureIndexed();
                  boolean unindexed = java.util.Objects.equals(indexedNode.indexed, IndexedNode.SENTINEL);
                  NodeKey key = entry.key;
                  if (unindexed) {
                     indexedNode.node.getChild(key);
                  } else {
                     Tree tree = indexedNode.indexed;
                     NodeEntry probe = new NodeEntry(key, childNode);
                     NodeEntry found = (NodeEntry)tree.entries.find(probe);
                  }

                  resolved = new Entry(type, entryNode, key, entry.previous);
               } else {
                  resolved = entry;
               }

               // The reference points at the source's path, while the snapshot carries the
               // resolved entry's node.
               Path path = ((Source)this.primary).path;
               DatabaseReference reference = new DatabaseReference(spec.repo, path);
               DataSnapshot snapshot = new DataSnapshot(reference, resolved.node);

               Binding binding = new Binding(spec, snapshot);

               bindings.add(binding);
            }
         }
      }
   }

   public final File getInstallationFile() {
      // The check is repeated under this object's monitor so concurrent first callers build the
      // File only once, and later calls skip the lock.
      if ((File)this.primary == null) {
         synchronized (this) {
            if ((File)this.primary == null) {
               FirebaseApp app = (FirebaseApp)this.secondary;
               app.ensureActive();
               File filesDir = app.context.getFilesDir();
               // The name embeds the app's persistence key, so apps with different keys get
               // different record files.
               String name = "PersistedInstallation." + app.getPersistenceKey() + ".json";
               this.primary = new File(filesDir, name);
            }
         }
      }

      return (File)this.primary;
   }

   @Override
   public final void onComplete(Task task) {
	    switch (this.kind) {
	        // Kinds 3 and 5 both drop the completion source from the connector's pending set under
	        // the connector's lock, whatever the task's outcome.
	        case 3:
	            ServiceConnector store = (ServiceConnector) this.primary;
	            TaskCompletionSource source = (TaskCompletionSource) this.secondary;
	            synchronized (store.lock) {
	                store.pendingTasks.remove(source);
	            }
	            break;
	        case 5:
	            this.removeFromPending();
	            break;
	        default:
	            // A failed review task ends here; a successful one either finishes at once or
	            // launches the confirmation activity.
	            if (task.isSuccessful()) {
	                TaskHelper owner = (TaskHelper) this.primary;
	                // primary must be a helper whose secondary is a Handler, as built by the
	                // ReviewClient constructor.
	                owner.getClass();
	                ActivityDownload activity = (ActivityDownload) this.secondary;
	                ReviewResultData data = (ReviewResultData) task.getResult();
	                Task next;
	                // When the review is already completed no UI is shown, and an
	                // already-successful task is used instead of the dialog's outcome.
	                if (data.completed) {
	                    next = Tasks.forResult((Void) null);
	                } else {
	                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
	                    intent.putExtra("confirmation_intent", data.confirmationIntent);
	                    // Passes the activity's current system UI visibility flags along with the
	                    // confirmation intent.
	                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
	                    TaskCompletionSource completion = new TaskCompletionSource();
	                    intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) owner.secondary, completion));
	                    startActivitySafely(activity, intent);
	                    next = completion.getTask();
	                }
	                // Both paths end in the same follow-up listener, so later steps run whether or
	                // not the dialog was shown.
	                next.addOnCompleteListener(new ActionTask(this, 14));
	            }
	            break;
	    }
	}

   private void removeFromPending() {
      ServiceConnector connector = (ServiceConnector)this.primary;
      TaskCompletionSource source = (TaskCompletionSource)this.secondary;
      // Takes the same lock other users of connector.pendingTasks use, so the removal does not race
      // with additions.
      synchronized (connector.lock) {
         connector.pendingTasks.remove(source);
      }
   }

   @Override
   public final void onLogEvent(String source, int status, Throwable error, byte[] body, Map headers) {
      ((Reporter)this.secondary).report(true, status, error, body);
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return ((Decorator)this.primary).apply(view, insets, new Listener((Listener)this.secondary));
   }

   @Override
   public final Object provide() {
      Context context = ((Component)this.primary).app.context;
      // A null context fails before the config provider is called, so no config is created in that
      // case.
      if (context == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         Object config = ((Provider)this.secondary).provide();
         return new ContextHolder(context, (Config)config);
      }
   }

   public final TaskHelper createWithFlags(IndexedNode node, boolean first, boolean second) {
      // The new kind-14 helper keeps this helper's secondary change and puts the new change in
      // primary, so getPrimaryNode reads the new node and getSecondaryNode the carried-over one.
      return new TaskHelper(new Change(node, first, second), (Change)this.secondary, 14);
   }

   public final Node getSecondaryNode() {
      IndexedNode node = ((Change)this.secondary).node;
      // Returns null until the change is initialized, even when it holds a node.
      return ((Change)this.secondary).initialized ? node.node : null;
   }

   public final Node getPrimaryNode() {
      IndexedNode node = ((Change)this.primary).node;
      return ((Change)this.primary).initialized ? node.node : null;
   }

   public final PersistedInstallation readInstallation() {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // Reads the whole file into memory in 16 KiB chunks before parsing.
      byte[] chunk = new byte[16384];

      JSONObject json;
      try (FileInputStream input = new FileInputStream(this.getInstallationFile())) {
         while (true) {
            int read = input.read(chunk, 0, 16384);
            if (read < 0) {
               json = new JSONObject(buffer.toString());
               break;
            }

            buffer.write(chunk, 0, read);
         }
      } catch (IOException | JSONException e) {
         // A missing, unreadable or malformed file yields an empty object, so every field falls
         // back to its default: null strings, status ordinal 0 and zero times.
         json = new JSONObject();
      }

      String fid = json.optString("Fid", null);
      int status = json.optInt("Status", 0);
      String authToken = json.optString("AuthToken", null);
      String refreshToken = json.optString("RefreshToken", null);
      long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
      long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
      String fisError = json.optString("FisError", null);

      PersistedBuilder builder = new PersistedBuilder();
      builder.tokenCreationEpochInSecs = 0L;
      builder.setStatus(InstallationStatus.ATTEMPT_MIGRATION);
      builder.expiresInSecs = 0L;
      builder.fid = fid;
      // The stored number is an index into InstallationStatus.values(), so it must follow the
      // ordinal order written by saveInstallation; a number outside that range throws
      // ArrayIndexOutOfBoundsException.
      builder.setStatus(InstallationStatus.values()[status]);
      builder.authToken = authToken;
      builder.refreshToken = refreshToken;
      builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
      builder.expiresInSecs = expiresInSecs;
      builder.fisError = fisError;
      return builder.build();
   }

   public final void releaseLock() {
      // The lock is released before its channel is closed, and an I/O failure is only logged.
      try {
         ((FileLock)this.secondary).release();
         ((FileChannel)this.primary).close();
      } catch (IOException e) {
         Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
      }
   }

   /**
    * Queues the job on the dispatcher's executor, wrapped in a kind-24 JobRunnable that carries
    * this helper.
    */
   public final void runOnExecutor(Job job) {
      ((Dispatcher)this.secondary).executor.execute(new JobRunnable(this, 24, job));
   }

   public final void saveInstallation(PersistedInstallation installation) {
	    try {
	        JSONObject json = new JSONObject();
	        json.put("Fid", installation.fid);
	        json.put("Status", installation.status.ordinal());
	        json.put("AuthToken", installation.authToken);
	        json.put("RefreshToken", installation.refreshToken);
	        json.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
	        json.put("ExpiresInSecs", installation.expiresInSecs);
	        json.put("FisError", installation.fisError);

	        FirebaseApp app = (FirebaseApp) this.secondary;
	        app.ensureActive();
	        // The temp file sits in the same files directory as the target, so the rename replaces
	        // the record in one step instead of leaving a partly written file.
	        File tempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());

	        try (FileOutputStream output = new FileOutputStream(tempFile)) {
	            String text = json.toString();
	            byte[] bytes = text.getBytes("UTF-8");
	            output.write(bytes);
	        }

	        // A failed rename becomes an IOException, which the outer catch absorbs along with any
	        // JSON or write error, leaving the previous record in place.
	        if (tempFile.renameTo(getInstallationFile())) {
	            return;
	        } else {
	            throw new IOException("unable to rename the tmpfile to PersistedInstallation");
	        }
	    } catch (JSONException | IOException e) {
	    }
	}

   public final void writeString(String text) {
      Stream stream = (Stream) this.primary;
      // Holds the stream's monitor so concurrent calls through this method send whole frames one
      // after another.
      synchronized (stream) {
         stream.sendFrame(text.getBytes(Stream.CHARSET), (byte) 1);
      }
   }

   public static TaskHelper acquireLock(Context context) {
	    RandomAccessFile randomAccessFile = null;
	    FileChannel fileChannel = null;
	    FileLock fileLock = null;

	    try {
	        // Every process of the app opens this same lock file in the files directory, and
	        // lock() blocks until it is acquired.
	        File file = new File(context.getFilesDir(), "generatefid.lock");
	        randomAccessFile = new RandomAccessFile(file, "rw");
	        fileChannel = randomAccessFile.getChannel();
	        fileLock = fileChannel.lock();

	        // The returned kind-17 helper owns the channel and the lock, and releaseLock frees
	        // both.
	        return new TaskHelper(
	            fileChannel, 
	            fileLock, 
	            17
	        );
	    } catch (IOException | Error | OverlappingFileLockException e) {
	        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
	        // On failure any lock or channel already obtained is undone and null is returned, so a
	        // null result means no lock is held.
	        if (fileLock != null) {
	            try {
	                fileLock.release();
	            } catch (IOException e2) {
	            }
	        }
	        if (fileChannel != null) {
	            try {
	                fileChannel.close();
	            } catch (IOException e2) {
	            }
	        }
	        return null;
	    }
	}
}
