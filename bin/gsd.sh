#!/bin/sh
# Start script of the node's daemon: gsd.sh [home], home defaulting to the folder above bin/.
# Starts oracle.ops.mgmt.daemon.OPSMDaemon <home> in the background, its output in
# <home>/srvm/log/gsd_<node>.out, and waits until it printed READY (exit 0) or died (exit 1);
# after 60 s it gives up, stops the daemon and exits 1.
# CRS_HOME defaults to <home>, SRVM_STANDIN_DIR (the native stand-in's state) to target/standin.
checkout=$(dirname "$(dirname "$(readlink -f "$0")")")
home=${1:-$(cd "$(dirname "$0")/.." && pwd)}
: "${CRS_HOME:=$home}"
: "${SRVM_STANDIN_DIR:=$checkout/target/standin}"
export CRS_HOME SRVM_STANDIN_DIR
mkdir -p "$home/srvm/admin" "$home/srvm/log" "$SRVM_STANDIN_DIR" || exit 1
out="$home/srvm/log/gsd_${SRVM_STANDIN_NODE:-$(hostname)}.out"
: > "$out" || exit 1
nohup "${JAVA_HOME:+$JAVA_HOME/bin/}java" $JAVA_OPTS -cp "$checkout/target/classes" \
    -Djava.library.path="$checkout/target/native" -Djava.security.manager=allow \
    oracle.ops.mgmt.daemon.OPSMDaemon "$home" > "$out" 2>&1 < /dev/null &
pid=$!
i=0
while [ $i -lt 600 ]; do
    kill -0 $pid 2>/dev/null || dead=1
    grep -q READY "$out" && exit 0
    if [ -n "$dead" ]; then
        echo "gsd.sh: the daemon exited before it was ready; its output ($out):" >&2
        tail -n 20 "$out" >&2
        exit 1
    fi
    sleep 0.1
    i=$((i + 1))
done
echo "gsd.sh: the daemon (pid $pid) was not ready within 60 s; stopping it (see $out)" >&2
kill $pid
exit 1
