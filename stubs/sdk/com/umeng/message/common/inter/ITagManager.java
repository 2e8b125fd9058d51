// Stand-in for Umeng push's ITagManager (com.umeng.message.common.inter): the real SDK cannot run
// here (see README). Only the Result type the tag callbacks receive.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
