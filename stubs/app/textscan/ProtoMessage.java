// Stand-in for Firebase encoders' protobuf annotation (compile-only: nothing in the app starts it)
package app.textscan;

public @interface ProtoMessage {
}
