// Stand-in for AndPermission (com.yanzhenjie.permission), which is not served for support library 28:
// handed to a Rationale: execute() asks the system, cancel() reports the permissions as denied.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
