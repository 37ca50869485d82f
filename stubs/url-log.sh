#!/bin/sh
# Stand-in for the system's default browser and mail program, for a machine with no desktop; not a
# real one. The About window's links hand their address to the default program, and this one only
# appends the address to the log below and prints it. stubs/jbmpmsg-url-log.desktop registers it.
LOG=/tmp/jbmpmsg-links.log
echo "$1" >> "$LOG"
echo "$1"
