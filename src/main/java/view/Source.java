package view;

import core.Path;
import snapshot.Index;

/** Where a query reads from and with which parameters. */
public final class Source {
   /** The query's parameters: the index that orders its children. */
   public static final class Params {
      public final Index index;

      public Params(Index index) {
         this.index = index;
      }
   }

   public final Path path;
   public final Params params;

   public Source(Path path, Params params) {
      this.path = path;
      this.params = params;
   }
}
