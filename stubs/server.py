#!/usr/bin/env python3
"""Stand-in for the two servers the launcher talks to, on loopback only.

- OpenWeatherMap's current-weather call (GET /data/2.5/weather?q=<zip>, <country>&units=metric&appid=...),
  answered from places.json beside this file; the app reaches it through the JVM's http.proxyHost and
  http.proxyPort settings, so its request line carries the full api.openweathermap.org URL. No key is checked.
- The remote tree and its images: files under sample/, where "${base}" in a .json file becomes this
  server's own address.

Usage: python3 stubs/server.py [PORT]   (0 or nothing picks a free port; the first line printed is "port N")
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "places.json"), encoding="utf-8") as f:
    PLACES = json.load(f)


def weather(query):
    key = ",".join(part.strip().lower() for part in query.split(","))
    place = PLACES.get(key)
    if place is None:
        return 404, {"cod": "404", "message": "city not found"}
    midnight = time.mktime(time.localtime()[:3] + (0, 0, 0, 0, 0, -1))
    return 200, {
        "cod": 200,
        "name": place["name"],
        "sys": {"country": place["country"], "sunrise": int(midnight + 6 * 3600), "sunset": int(midnight + 18 * 3600)},
        "weather": [{"id": place["id"], "description": place["description"]}],
        "main": {k: place[k] for k in ("temp", "temp_min", "temp_max", "humidity", "pressure")},
        "wind": {"speed": place["speed"], "deg": place["deg"]},
    }


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/data/2.5/weather":
            status, reply = weather(parse_qs(url.query).get("q", [""])[0])
            self.send(status, json.dumps(reply).encode(), "application/json")
            return
        path = os.path.normpath(os.path.join(HERE, "sample", url.path.lstrip("/")))
        if not os.path.isfile(path):
            self.send(404, b"not found", "text/plain")
            return
        with open(path, "rb") as f:
            body = f.read()
        if path.endswith(".json"):
            body = body.replace(b"${base}", ("http://127.0.0.1:%d" % self.server.server_port).encode())
        self.send(200, body, "application/json" if path.endswith(".json") else "image/png")

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("port %d" % server.server_port, flush=True)
    server.serve_forever()
