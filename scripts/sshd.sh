#!/usr/bin/env bash
# Test SSH server for the project: OpenSSH on 127.0.0.1 with the account sshtest.
#   scripts/sshd.sh start   start it (or reuse a running one), write target/sshd/ssh.properties
#   scripts/sshd.sh stop    stop it
# Needs root (creates the user) and openssh-server. State lives in target/sshd.
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DIR="$ROOT/target/sshd"
CFG="$DIR/sshd_config"
PIDFILE="$DIR/sshd.pid"
LOG="$DIR/sshd.log"
PROPS="$DIR/ssh.properties"
USER_NAME=sshtest
USER_PASS=sshtest-pass
SSHD=/usr/sbin/sshd

running() {
	[ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null &&
		grep -q sshd "/proc/$(cat "$PIDFILE")/cmdline" 2>/dev/null
}

free_port() {
	python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1]); s.close()'
}

setup_user() {
	if ! id "$USER_NAME" >/dev/null 2>&1; then
		useradd --create-home --shell /bin/bash "$USER_NAME"
	fi
	echo "$USER_NAME:$USER_PASS" | chpasswd
	local home
	home="$(getent passwd "$USER_NAME" | cut -d: -f6)"
	install -d -m 700 -o "$USER_NAME" -g "$(id -gn "$USER_NAME")" "$home/.ssh"
	# appended, so the keys of other checkouts keep working
	grep -qxF "$(cat "$DIR/id_rsa.pub")" "$home/.ssh/authorized_keys" 2>/dev/null ||
		cat "$DIR/id_rsa.pub" >> "$home/.ssh/authorized_keys"
	chown "$USER_NAME" "$home/.ssh/authorized_keys"
	chmod 600 "$home/.ssh/authorized_keys"
}

setup_keys() {
	[ -f "$DIR/ssh_host_ecdsa_key" ] || ssh-keygen -q -t ecdsa -N '' -f "$DIR/ssh_host_ecdsa_key"
	# PEM format: jsch 0.1.55 cannot read the new OpenSSH key format
	[ -f "$DIR/id_rsa" ] || ssh-keygen -q -m PEM -t rsa -b 2048 -N '' -C "$USER_NAME@test" -f "$DIR/id_rsa"
	chmod 600 "$DIR/ssh_host_ecdsa_key" "$DIR/id_rsa"
}

write_config() {
	local port=$1
	cat > "$CFG" <<CFG
ListenAddress 127.0.0.1
Port $port
HostKey $DIR/ssh_host_ecdsa_key
PidFile $PIDFILE
PasswordAuthentication yes
KbdInteractiveAuthentication yes
PubkeyAuthentication yes
UsePAM yes
AllowUsers $USER_NAME
# jsch 0.1.55 signs RSA keys with ssh-rsa (SHA-1) only, which OpenSSH 9 refuses by default.
# Its kex, ciphers, MACs and the ecdsa host key work with OpenSSH 9 defaults.
PubkeyAcceptedAlgorithms +ssh-rsa
# pam_motd already prints the motd once
PrintMotd no
AllowTcpForwarding yes
Subsystem sftp internal-sftp
CFG
}

write_props() {
	local port=$1
	cat > "$PROPS" <<PROPS
host=127.0.0.1
port=$port
user=$USER_NAME
password=$USER_PASS
key=$DIR/id_rsa
PROPS
}

start() {
	mkdir -p "$DIR"
	if running; then
		write_props "$(awk '$1 == "Port" {print $2}' "$CFG")"
		echo "sshd already running (pid $(cat "$PIDFILE")), see $PROPS"
		return 0
	fi
	[ -x "$SSHD" ] || { echo "$SSHD not found: install openssh-server" >&2; exit 1; }
	setup_keys
	setup_user
	local port
	port="$(free_port)"
	write_config "$port"
	mkdir -p /run/sshd
	chmod 755 /run/sshd
	"$SSHD" -t -f "$CFG"
	rm -f "$PIDFILE"
	"$SSHD" -f "$CFG" -E "$LOG"
	# sshd listens before it daemonizes and writes the pid file
	for _ in $(seq 50); do
		if running; then
			write_props "$port"
			echo "sshd started on 127.0.0.1:$port (pid $(cat "$PIDFILE")), see $PROPS"
			return 0
		fi
		sleep 0.1
	done
	echo "sshd did not start, see $LOG" >&2
	exit 1
}

stop() {
	if running; then
		local pid
		pid="$(cat "$PIDFILE")"
		kill "$pid"
		for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
		echo "sshd stopped (pid $pid)"
	else
		echo "sshd not running"
	fi
	rm -f "$PIDFILE" "$PROPS"
}

case "${1:-}" in
	start) start ;;
	stop) stop ;;
	*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
