#!/usr/bin/env bash
# Stand-in for the content server: serves content.json beside this file on 127.0.0.1:8731, the
# address that the app's contentUrl string names.
cd "$(dirname "$0")" && exec python3 -m http.server 8731 --bind 127.0.0.1
