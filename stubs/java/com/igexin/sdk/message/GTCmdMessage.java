// Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): the result of a push command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
