/*
 * Holds one process-wide instance that keeps a store object and two string sets, one of accounts
 * and one of tags, which callers add to, remove from and query by membership. clearAll resets the
 * service and task managers, runs the data cleaner, then empties both sets; it leaves the store
 * reference as it is.
 */
package com.netease.nimlib.cache;

import com.netease.nimlib.data.DataCleaner;
import com.netease.nimlib.manage.core.service.ServiceManager;
import com.netease.nimlib.manage.core.task.TaskManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CacheManager {
   /**
    * Created eagerly when the class loads, so getInstance never returns null and needs no locking
    * of its own.
    */
   private static CacheManager instance = new CacheManager();
   private CacheStore store;
   private Set<String> accounts;
   private Set<String> tags;

   private CacheManager() {
      this.store = new CacheStore();
      // Collections.synchronizedSet makes each single add, remove, contains or clear call lock the
      // set; adding a value already present changes nothing.
      this.accounts = Collections.synchronizedSet(new HashSet<>());
      this.tags = Collections.synchronizedSet(new HashSet<>());
   }

   public static CacheManager getInstance() {
      return instance;
   }

   public final void addAccount(String account) {
      this.accounts.add(account);
   }

   public final void clearAll() {
      ServiceManager.getInstance().reset();
      TaskManager.getInstance().reset();
      DataCleaner.clean();
      this.accounts.clear();
      this.tags.clear();
   }

   public final void removeAccount(String account) {
      this.accounts.remove(account);
   }

   public final CacheStore getStore() {
      return this.store;
   }

   public final boolean containsAccount(String account) {
      return this.accounts.contains(account);
   }

   public final void addTag(String tag) {
      this.tags.add(tag);
   }

   public final void removeTag(String tag) {
      this.tags.remove(tag);
   }

   public final boolean containsTag(String tag) {
      return this.tags.contains(tag);
   }
}
