/*
 * Declares a final class with no members besides its private constructor.
 */
package app.videocache;

/**
 * 不可实例化的类
 */
 public final class UtilityHolder {
     /**
      * Being private, it stops code outside this class from calling new.
      */
     private UtilityHolder() {}
}
