#!/usr/bin/env bash
# Starts the stand-in client (stubs/standin) with the mod, after `mvn -B verify` has built it.
# Arguments: [player name, default Me] [game directory, default run]; commands come on standard input.
here=$(dirname "$0")
exec java -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" standin.Launcher "$@"
